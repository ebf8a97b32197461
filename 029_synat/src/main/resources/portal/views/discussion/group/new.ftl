<#import "/lib.ftl" as l>
<@l.page title="Discussion group new">
<@l.model/>
<@l.form "discussionGroup" "/new-group" "Create"/>
</@l.page>
