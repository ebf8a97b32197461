Stop e-mail notifications from the portal:
${actionLink}

The link is valid for ${actionExpiration?c} minutes.
