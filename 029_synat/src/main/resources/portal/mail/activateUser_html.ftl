<p>Activate your account at the portal:</p>
<p><a href="${actionLink}">${actionLink}</a></p>
<p>The link is valid for ${actionExpiration?c} minutes.</p>
