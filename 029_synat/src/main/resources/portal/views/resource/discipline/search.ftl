<#import "/lib.ftl" as l>
<@l.page title="Resource discipline search">
<@l.model/>
</@l.page>
