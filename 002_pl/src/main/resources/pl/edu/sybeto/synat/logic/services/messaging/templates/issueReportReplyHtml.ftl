<p>${reportBodyHtml}</p>
<pre>${previousBodyHtml}</pre>
