<#import "/lib.ftl" as l>
<@l.page title="Resource collection editors">
<@l.model/>
</@l.page>
