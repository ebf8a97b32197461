<@c.page "title.dataconverters"><@c.components items, "dataconverter"/></@c.page>
