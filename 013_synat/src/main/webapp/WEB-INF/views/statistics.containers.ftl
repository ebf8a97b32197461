<#-- statistics.containers: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "statistics.containers">
<@c.model/>
</@c.page>
