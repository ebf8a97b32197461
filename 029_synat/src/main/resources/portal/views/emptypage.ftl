<#import "/lib.ftl" as l>
<@l.page title="Portal">
</@l.page>
