<@c.page "title.trigger"><@c.component item/></@c.page>
