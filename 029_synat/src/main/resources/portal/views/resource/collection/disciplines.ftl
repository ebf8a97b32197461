<#import "/lib.ftl" as l>
<@l.page title="Resource collection disciplines">
<@l.model/>
</@l.page>
