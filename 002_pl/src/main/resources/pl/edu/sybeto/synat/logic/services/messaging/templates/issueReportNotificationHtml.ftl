<p>Your issue report was received: ${reportSubjectHtml}</p>
<p>${reportBodyHtml}</p>
<p><a href="${actionLink}">${actionLink}</a></p>
