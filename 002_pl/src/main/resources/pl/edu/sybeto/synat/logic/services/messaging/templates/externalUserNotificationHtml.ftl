<p>${name} sent you a message: ${messageSubjectHtml}</p>
<p>${messageBodyHtml}</p>
<p><a href="${actionLink}">${actionLink}</a></p>
