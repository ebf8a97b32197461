<#-- listInvitations: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "listInvitations">
<@c.model/>
<@c.form "/users/listInvitations" "get" false><p><label>domain: <select name="domain"><option value="">all</option><#list domainsList![] as d><option<#if d == domain!""> selected="selected"</#if>>${d}</option></#list></select></label></p></@c.form>
<#list usersDataList![] as u><#list u.requests![] as r><p>${u.userData.id!""}: ${r.actionName!""} ${r.token!""} ${(r.timestamp?datetime)!""}<#list ["resend", "renew", "invalidate"] as a> <a href="${rc.contextPath}/users/actions/${a}?token=${r.token?url('UTF-8')}">${a}</a></#list></p></#list></#list>
</@c.page>
