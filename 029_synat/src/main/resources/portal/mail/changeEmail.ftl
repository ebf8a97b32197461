Confirm the new e-mail address of your portal account:
${actionLink}

The link is valid for ${actionExpiration?c} minutes.
