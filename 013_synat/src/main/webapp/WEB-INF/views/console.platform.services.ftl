<#-- console.platform.services: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "platform.services">
<@c.model/>
<@c.form "/services/action">
<#list services as s><p><label><input type="checkbox" name="serviceGlobalId" value="${s.globalId!""}"/><input type="hidden" name="serviceId" value="${s.id!""}"/> ${s.globalId!""} (${s.status!""})</label></p></#list>
<p><select name="operation"><option>initialize</option><option>drop</option><option>reinitialize</option></select></p>
</@c.form>
<p><@spring.message "services.redeployUndeploy"/></p>
<#list ["redeploy", "undeploy"] as a><@c.form "/services/${a}"><#list services as s><p><label><input type="checkbox" name="serviceGlobalId" value="${s.globalId!""}"/><input type="hidden" name="serviceId" value="${s.id!""}"/> ${a} ${s.globalId!""}</label></p></#list></@c.form></#list>
</@c.page>
