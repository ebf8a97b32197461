Set a new password for your portal account:
${actionLink}

The link is valid for ${actionExpiration?c} minutes.
