<#-- container.platform.licensing.reports.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "reports.list">
<@c.model/>
</@c.page>
