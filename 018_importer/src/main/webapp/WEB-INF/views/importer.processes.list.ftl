<@c.page "title.processes">
<table><@c.statusHead/><#list items as s><@c.statusRow s/></#list></table>
</@c.page>
