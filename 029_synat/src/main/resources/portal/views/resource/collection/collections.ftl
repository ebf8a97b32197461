<#import "/lib.ftl" as l>
<@l.page title="Resource collection collections">
<@l.model/>
</@l.page>
