Follow this link within ${actionExpiration} minutes: ${actionLink}
