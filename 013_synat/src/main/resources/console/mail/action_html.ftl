<p>Follow <a href="${actionLink}">this link</a> within ${actionExpiration} minutes.</p>
