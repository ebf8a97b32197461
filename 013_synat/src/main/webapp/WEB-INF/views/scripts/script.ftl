<#-- scripts/script: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "script">
<@c.model/>
</@c.page>
