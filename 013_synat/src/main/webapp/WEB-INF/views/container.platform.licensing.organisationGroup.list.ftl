<#-- container.platform.licensing.organisationGroup.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisationGroup.list">
<@c.model/>
</@c.page>
