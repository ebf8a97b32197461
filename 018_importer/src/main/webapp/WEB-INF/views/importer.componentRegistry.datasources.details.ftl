<@c.page "title.datasource"><@c.component item/></@c.page>
