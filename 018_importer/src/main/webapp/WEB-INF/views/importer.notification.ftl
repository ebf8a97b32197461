<@c.page "title.notification"><p><a href="${nextPage}"><@spring.message "notification.continue"/></a></p></@c.page>
