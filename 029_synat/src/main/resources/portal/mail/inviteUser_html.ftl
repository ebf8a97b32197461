<p>You are invited to the portal. Create your account:</p>
<p><a href="${actionLink}">${actionLink}</a></p>
<p>The link is valid for ${actionExpiration?c} minutes.</p>
