<#-- console.platform.services.redeploy.results: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "redeploy.results">
<@c.model/>
</@c.page>
