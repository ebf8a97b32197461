<#import "/lib.ftl" as l>
<@l.page title="Manage collections edit">
<@l.model/>
<#if command_object?? && command_object.id??><@l.form "command_object" "/manageCollections/${command_object.id}/edit" "Save"/></#if>
</@l.page>
