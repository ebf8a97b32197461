<p>Set a new password for your portal account:</p>
<p><a href="${actionLink}">${actionLink}</a></p>
<p>The link is valid for ${actionExpiration?c} minutes.</p>
