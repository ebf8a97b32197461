<#-- platform/import/fileList: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "fileList">
<@c.model/>
</@c.page>
