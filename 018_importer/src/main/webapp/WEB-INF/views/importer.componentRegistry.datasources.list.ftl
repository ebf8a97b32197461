<@c.page "title.datasources"><@c.components items, "datasource"/></@c.page>
