<@c.page "title.definition.removed"><p><@spring.message "definition.removed"/>: ${itemId}</p></@c.page>
