<#import "/lib.ftl" as l>
<@l.page title="Resource collection summary">
<@l.model/>
</@l.page>
