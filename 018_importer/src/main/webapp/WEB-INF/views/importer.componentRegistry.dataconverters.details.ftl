<@c.page "title.dataconverter"><@c.component item/></@c.page>
