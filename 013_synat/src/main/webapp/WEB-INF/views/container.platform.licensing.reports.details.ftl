<#-- container.platform.licensing.reports.details: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "reports.details">
<@c.model/>
</@c.page>
