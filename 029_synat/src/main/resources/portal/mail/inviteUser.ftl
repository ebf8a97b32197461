You are invited to the portal. Create your account:
${actionLink}

The link is valid for ${actionExpiration?c} minutes.
