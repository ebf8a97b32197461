<#-- scripts/list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "list">
<@c.model/>
</@c.page>
