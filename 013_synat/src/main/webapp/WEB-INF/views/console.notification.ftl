<#-- console.notification: the notifications of an action, then the page it leads to -->
<@c.page "notification">
<p><a href="${nextPage}">${nextPage}</a></p>
</@c.page>
