<@c.page "title.initDefinition.removed"><p><@spring.message "definition.removed"/>: ${itemId}</p></@c.page>
