<#import "/lib.ftl" as l>
<@l.page title="Discussion group similars">
<@l.model/>
</@l.page>
