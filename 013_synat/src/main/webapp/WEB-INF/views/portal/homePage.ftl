<#-- portal/homePage: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "homePage">
<@c.model/>
</@c.page>
