<#-- platform/duplication/add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "add">
<@c.model/>
<@c.errors "duplicationReport"/>
<@c.form "/store/duplication/save" "post">
<@c.field "duplicationReport.duplicateDocumentId" "duplicateDocumentId"/>
<@c.field "duplicationReport.duplicatedDocumentId" "duplicatedDocumentId"/>
<@c.field "duplicationReport.note" "note"/>
</@c.form>
</@c.page>
