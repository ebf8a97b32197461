<#-- container.console.dataset.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "dataset.list">
<@c.model/>
</@c.page>
