<#import "/lib.ftl" as l>
<@l.page title="Add collection">
<@l.model/>
<@l.form "command_object" "/collection/add" "Save"/>
</@l.page>
