<#import "/lib.ftl" as l>
<@l.page title="Authorship suggestion">
<#list documents?keys as id><p><a href="${rc.contextPath}/resource/${id}">${documents[id].name!id}</a></p></#list>
<p>Answer: POST /authorship/answer (JSON of the suggestions accepted and refused).</p>
<@l.model/>
</@l.page>
