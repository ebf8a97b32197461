<#import "/lib.ftl" as l>
<@l.page title="Discussion group collections">
<@l.model/>
</@l.page>
