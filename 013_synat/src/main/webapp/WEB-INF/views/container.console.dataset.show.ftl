<#-- container.console.dataset.show: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "dataset.show">
<@c.model/>
</@c.page>
