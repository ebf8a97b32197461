<#import "/lib.ftl" as l>
<@l.page title="Manage collections add">
<@l.model/>
<@l.form "command_object" "/manageCollections/addModal" "Save"/>
</@l.page>
