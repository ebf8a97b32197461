<#-- platform/scriptSource/scripts: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "scripts">
<@c.model/>
</@c.page>
