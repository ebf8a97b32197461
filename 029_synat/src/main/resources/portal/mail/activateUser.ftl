Activate your account at the portal:
${actionLink}

The link is valid for ${actionExpiration?c} minutes.
