<@c.page "title.triggers"><@c.components items, "trigger"/></@c.page>
