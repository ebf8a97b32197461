<#import "/lib.ftl" as l>
<@l.page title="Resource show">
<@l.model/>
</@l.page>
