<#import "/lib.ftl" as l>
<@l.page title="Resource common contributors">
<@l.model/>
</@l.page>
