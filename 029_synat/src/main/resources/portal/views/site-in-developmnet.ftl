<#import "/lib.ftl" as l>
<@l.page title="Site in developmnet">
<@l.model/>
</@l.page>
