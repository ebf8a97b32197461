<#import "/lib.ftl" as l>
<@l.page title="Resource collection content">
<@l.model/>
</@l.page>
